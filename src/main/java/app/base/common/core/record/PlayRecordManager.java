package app.base.common.core.record;

import com.torlavex.library.room.entity.ChapterBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import shared.modules.common.core.util.SpUtil;

/**
 * The current playback session (audio or video, the course's chapters) and the last played
 * section of each course, kept in SpUtil as "sectionId,groupPos,childPos".
 */
public class PlayRecordManager {

    private static final PlayRecordManager INSTANCE = new PlayRecordManager();

    private boolean audio;
    private List<ChapterBean> chapters = new ArrayList<>();

    public static PlayRecordManager getInstance() {
        return INSTANCE;
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }

    public void setChapters(List<ChapterBean> chapters) {
        this.chapters = chapters;
    }

    /**
     * Stored as text: section "s7" in chapter 0 at position 3 gives "s7,0,3". Locale.US keeps the
     * digits ASCII.
     */
    public void saveRecord(String courseId, String sectionId, int groupPos, int childPos) {
        SpUtil.getInstance().put("play_record_" + courseId,
                String.format(Locale.US, "%s,%d,%d", sectionId, groupPos, childPos));
    }

    /**
     * The first section after sectionId that plays as this session does (audio or video) and that
     * the user may open (bought, or a trial section), saved as the course's record; null if none.
     */
    public ChapterBean.SectionBean nextSection(String courseId, String sectionId, boolean bought) {
        // This turns true only after the section with sectionId, so that section itself is never
        // returned. The search runs on into later chapters, and an id that is not in the chapters
        // gives null.
        boolean found = false;
        for (int i = 0; i < chapters.size(); i++) {
            List<ChapterBean.SectionBean> sections = chapters.get(i).getSectionBeans();
            for (int j = 0; j < sections.size(); j++) {
                ChapterBean.SectionBean section = sections.get(j);
                // An audio session takes type 2 and a video session takes type 1. Audition 1 opens
                // a section without purchase.
                if (found && section.getType() == (audio ? 2 : 1) && (bought || section.getAudition() == 1)) {
                    saveRecord(courseId, section.getId(), i, j);
                    return section;
                }
                found |= section.getId().equals(sectionId);
            }
        }
        return null;
    }
}
