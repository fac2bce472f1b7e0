/*
 * Holds a bundle's display fields and its content items; the SerializedName annotations map the
 * two item fields to snake_case JSON keys when Gson reads them.
 */
package app.course.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BundleInfo {
    public boolean visible;
    public String name;
    public String subtitle;
    public int count;

    public List<SpecItem> items;

    public static class SpecItem {
        @SerializedName("content_id")
        public String contentId;
        @SerializedName("specification_title")
        public String specificationTitle;

        /**
         * The no-argument form leaves both fields null until they are assigned.
         */
        public SpecItem() {
        }

        public SpecItem(String contentId, String specificationTitle) {
            this.contentId = contentId;
            this.specificationTitle = specificationTitle;
        }
    }
}
