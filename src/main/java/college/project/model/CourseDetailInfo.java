/*
 * Plain data holder for course detail values: two ints, four strings and a list of KVBean options,
 * all public and set once by the constructor, which keeps the options list by reference rather
 * than copying it.
 */
package college.project.model;

import com.torlavex.common.mySdk.entity.KVBean;

import java.util.List;

public class CourseDetailInfo {

    public int code, level;
    public String name, cover, summary, hint;

    public List<KVBean> options;

    public CourseDetailInfo(int code, int level,
                            String name, String cover, String summary, String hint,
                            List<KVBean> options) {
        this.code = code;
        this.level = level;
        this.name = name;
        this.cover = cover;
        this.summary = summary;
        this.hint = hint;

        this.options = options;
    }
}
