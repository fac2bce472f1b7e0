/*
 * Groups a course's text, progress, bundle and tab data with an expanded flag.
 */
package app.course.model;

import java.util.List;

public class CourseDetail {
    public boolean expanded;
    public TextInfo texts;
    public ProgressInfo progress;
    public BundleInfo bundle;
    public List<TabItem> specs;
}
