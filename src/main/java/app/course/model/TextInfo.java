/*
 * Holds a title, subtitle and summary as CharSequence, so styled text fits.
 */
package app.course.model;

public class TextInfo {
    public CharSequence title;
    public CharSequence subtitle;
    public CharSequence summary;
}
