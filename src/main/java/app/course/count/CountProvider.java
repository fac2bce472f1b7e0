/*
 * Declares a single-method contract that supplies an integer count on demand.
 */
package app.course.count;

public interface CountProvider {
    int count();
}
