/*
 * Rewrites, in place, every .class file under each directory given as an argument, renaming type
 * references by prefix through ASM's ClassRemapper. Each directory's tree is walked and every path
 * ending in .class is collected first. Each file is then read, passed through the remapper and
 * written back over itself. Names that match no MAP entry are left as they are, so a second run
 * changes nothing.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Build step: rewrites the references of library classes compiled against the old support library
 * (SmartRefreshLayout's kernel) to the AndroidX classes on the classpath, in place.
 * Usage: java -cp asm-commons:asm Jetify.java DIR...
 */
public class Jetify {

    /**
     * The first matching prefix wins, so a specific class must come before the broader prefix of
     * its package. Example: "android/support/v4/view/ViewPager$OnPageChangeListener" matches the
     * ViewPager entry and becomes "androidx/viewpager/widget/ViewPager$OnPageChangeListener", not
     * androidx/core/view/.
     */
    private static final String[][] MAP = {
            {"android/support/annotation/", "androidx/annotation/"},
            {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
            {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
            {"android/support/v4/content/", "androidx/core/content/"},
            {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
            {"android/support/v4/view/", "androidx/core/view/"},
            {"android/support/v4/widget/", "androidx/core/widget/"},
            {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (String[] m : MAP) {
                    // The suffix after the prefix is kept, so "android/support/annotation/NonNull"
                    // becomes "androidx/annotation/NonNull".
                    if (name.startsWith(m[0])) return m[1] + name.substring(m[0].length());
                }
                return name;
            }
        };
        for (String dir : args) {
            List<Path> files;
            // The list is collected and the stream closed before any file is rewritten.
            try (Stream<Path> walk = Files.walk(Paths.get(dir))) {
                files = walk.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
            }
            for (Path file : files) {
                ClassReader reader = new ClassReader(Files.readAllBytes(file));
                // Flags 0 recompute no frames or max sizes; the reader's existing frames pass
                // through the remapper, so the type names inside them are renamed too.
                ClassWriter writer = new ClassWriter(0);
                reader.accept(new ClassRemapper(writer, remapper), 0);
                Files.write(file, writer.toByteArray());
            }
        }
    }
}
