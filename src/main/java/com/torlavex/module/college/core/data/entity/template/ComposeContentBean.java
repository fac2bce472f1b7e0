/*
 * Models one content block of a composed page, as deserialized by Gson. It holds a block header
 * (titles, type id and state, course and package type ids), a single item in ContentData, a list
 * of items in ContentList, and links in LinkInfo. The three annotation types only hold int
 * constants, because fields declared in an @interface are implicitly public static final.
 * ContentData and ContentList compare their contentType against ContentType to choose which fields
 * to return and how to word their description text.
 */
package com.torlavex.module.college.core.data.entity.template;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ComposeContentBean {

    /**
     * 内容类型
     */
    public @interface ContentType {
        /**
         * Codes compared against contentType in ContentData and ContentList. Any value other than
         * these three falls through to the empty or count-only branches of their getters.
         */
        int COURSE = 1;
        int BUNDLE = 2;
        int QUESTION = 3;
    }

    /**
     * 链接类型
     */
    public @interface LinkState {
        /**
         * Codes 1 to 3 are LIST_ entries and 4 to 7 are DETAILS_ entries, in the order course,
         * bundle, question, with teacher only as a detail. They are plain ints, so the compiler
         * does not check which values are passed where.
         */
        int LIST_COURSE = 1;//课程
        int LIST_BUNDLE = 2;//服务
        int LIST_QUESTION = 3;//专项练习
        int DETAILS_COURSE = 4;//课程
        int DETAILS_BUNDLE = 5;//服务
        int DETAILS_QUESTION = 6;//专项练习
        int DETAILS_TEACHER = 7;//老师
    }

    /**
     * 内部链接类型
     */
    public @interface LinkType {
        int inline = 1;
        int outline = 2;
    }

    /**
     * 主标题
     */
    @SerializedName("block_subhead")
    private String contentTypeName;

    @SerializedName("block_type_title")
    private String dataTypeName;

    @SerializedName("type_id")
    private String dataTypeId;

    @SerializedName("type_state")
    private int dataType;

    /**
     * A single item object, separate from the list in contentList; it stays null when content_data
     * is missing.
     */
    @SerializedName("content_data")
    private ContentData contentData;

    @SerializedName("content_list")
    private List<ContentList> contentList;

    @SerializedName("link_list")
    private List<LinkInfo> linkList;

    @SerializedName("course_type_id")
    private String courseTypeId;

    @SerializedName("package_type_id")
    private String packageTypeId;

    public ContentData getContentData() {
        return contentData;
    }

    public List<ContentList> getContentList() {
        return contentList;
    }

    public String getContentTypeName() {
        return contentTypeName;
    }

    public String getCourseTypeId() {
        return courseTypeId;
    }

    public int getDataType() {
        return dataType;
    }

    public String getDataTypeId() {
        return dataTypeId;
    }

    public String getDataTypeName() {
        return dataTypeName;
    }

    public List<LinkInfo> getLinkList() {
        return linkList;
    }

    public String getPackageTypeId() {
        return packageTypeId;
    }

    @Override
    public String toString() {
        // Builds a debug string from every field. ContentData, ContentList and LinkInfo do not
        // override toString, so they print as a class name and hash code, and null fields print as
        // null.
        return "ComposeContentBean{" +
                "contentTypeName='" + contentTypeName + '\'' +
                ", dataTypeName='" + dataTypeName + '\'' +
                ", dataTypeId='" + dataTypeId + '\'' +
                ", dataType=" + dataType +
                ", contentData=" + contentData +
                ", contentList=" + contentList +
                ", linkList=" + linkList +
                ", courseTypeId='" + courseTypeId + '\'' +
                ", packageTypeId='" + packageTypeId + '\'' +
                '}';
    }

    /**
     * One item whose keys are the same whatever its type (content_title, content_poster and so
     * on); only the text built by getDesc depends on contentType.
     */
    public static class ContentData {
        /**
         * 课程ID
         */
        @SerializedName("id")
        private String id;

        /**
         * 售价
         */
        @SerializedName("price_new")
        private double priceNew;

        /**
         * 销量
         */
        @SerializedName("count_sale")
        private int countSale;

        /**
         * 海报
         */
        @SerializedName("content_poster")
        private String contentPoster;

        /**
         * 标题
         */
        @SerializedName("content_title")
        private String contentTitle;

        /**
         * 简介
         */
        @SerializedName("content_summary")
        private String contentSummary;

        /**
         * 小节数量
         */
        @SerializedName("content_count")
        private int contentCount;

        /**
         * 标签
         */
        @SerializedName("content_tag")
        private String tag;

        /**
         * 内容类型
         */
        @SerializedName("content_type")
        private int contentType;

        public int getContentCount() {
            return contentCount;
        }

        public String getContentPoster() {
            return contentPoster;
        }

        public String getContentSummary() {
            return contentSummary;
        }

        public String getContentTitle() {
            return contentTitle;
        }

        public int getContentType() {
            return contentType;
        }

        public int getCountSale() {
            return countSale;
        }

        /**
         * Builds a one-line summary: a type prefix, the count, a unit word, then the tag after a
         * separator if the tag is neither null nor empty. For example, contentType 1 with
         * contentCount 12 and tag "hot" gives "课程：共12节  |  hot", and contentType 2 with count 3
         * and no tag gives "套餐：共3内容". Any other type gets no prefix or unit, so count 5 with no
         * tag gives just "5".
         */
        public String getDesc() {
            StringBuilder sb = new StringBuilder();
            if (contentType == ContentType.COURSE) {
                sb.append("课程：共");
            } else if (contentType == ContentType.BUNDLE) {
                sb.append("套餐：共");
            }
            sb.append(contentCount);
            if (contentType == ContentType.COURSE) {
                sb.append("节");
            } else if (contentType == ContentType.BUNDLE) {
                sb.append("内容");
            }
            if (!TextUtils.isEmpty(tag)) {
                sb.append("  |  ");
                sb.append(tag);
            }
            return sb.toString();
        }

        public String getId() {
            return id;
        }

        public double getPriceNew() {
            return priceNew;
        }
    }

    /**
     * One item whose keys differ by type: course fields, package fields and question-practice
     * fields sit side by side. The getters below use contentType to pick which set to return.
     * Fields for the other types stay null or 0 unless the JSON also sends them.
     */
    public static class ContentList {
        /**
         * 内容类型
         */
        @SerializedName("content_type")
        private int contentType;

        /**
         * 课程ID
         */
        @SerializedName("id")
        private String id;

        /**
         * 售价
         */
        @SerializedName("price_new")
        private double priceNew;

        /**
         * 销量
         */
        @SerializedName("count_sale")
        private int countSale;

        /**
         * 课程名字
         */
        @SerializedName("course_title")
        private String courseTitle;

        /**
         * 课程标签
         */
        @SerializedName("course_tag")
        private String courseTag;

        /**
         * 课程小节
         */
        @SerializedName("count_section")
        private int countSection;

        /**
         * 课程简介
         */
        @SerializedName("course_summary")
        private String courseSummary;

        /**
         * 课程图片
         */
        @SerializedName("course_poster")
        private String coursePoster;

        /**
         * 套餐名字
         */
        @SerializedName("package_title")
        private String packageTitle;

        /**
         * 套餐简介
         */
        @SerializedName("package_summary")
        private String packageSummary;

        /**
         * 套餐标签
         */
        @SerializedName("package_tag")
        private String packageTag;

        /**
         * 套餐图片
         */
        @SerializedName("package_poster")
        private String packagePoster;

        /**
         * 课程数量
         */
        @SerializedName("count_course")
        private int countCourse;

        /**
         * 真题数量
         */
        @SerializedName("count_subject")
        private int countSubject;

        /**
         * 专项练习科目名字
         */
        @SerializedName("subject_name")
        private String subjectName;

        /**
         * 专项练习每天题数
         */
        @SerializedName("count_pager")
        private int countPager;

        /**
         * 专项练习总题数
         */
        @SerializedName("count_question")
        private int countQuestion;

        /**
         * Returns the course poster for type 1, the package poster for type 2, and an empty string
         * for any other type, question practice included. The chosen field can still be null if
         * its key was absent.
         */
        public String getContentPoster() {
            if (contentType == ContentType.COURSE) {
                return coursePoster;
            } else if (contentType == ContentType.BUNDLE) {
                return packagePoster;
            } else {
                return "";
            }
        }

        /**
         * Uses the same selection as getContentPoster: the course summary, the package summary, or
         * an empty string for every other type.
         */
        public String getContentSummary() {
            if (contentType == ContentType.COURSE) {
                return courseSummary;
            } else if (contentType == ContentType.BUNDLE) {
                return packageSummary;
            } else {
                return "";
            }
        }

        /**
         * Unlike the poster and summary getters, type 3 has a title of its own, the subject name;
         * only unknown types give an empty string.
         */
        public String getContentTitle() {
            if (contentType == ContentType.COURSE) {
                return courseTitle;
            } else if (contentType == ContentType.BUNDLE) {
                return packageTitle;
            } else if (contentType == ContentType.QUESTION) {
                return subjectName;
            } else {
                return "";
            }
        }

        public int getContentType() {
            return contentType;
        }

        public int getCountCourse() {
            return countCourse;
        }

        public int getCountPager() {
            return countPager;
        }

        public int getCountQuestion() {
            return countQuestion;
        }

        public int getCountSale() {
            return countSale;
        }

        public int getCountSubject() {
            return countSubject;
        }

        /**
         * Builds the summary from each type's own fields. A course uses countSection and
         * courseTag; a bundle adds countCourse and countSubject and uses packageTag. For example,
         * a bundle with 3 courses, 2 subjects and tag "new" gives "套餐：共5内容  |  new". Unlike
         * ContentData.getDesc, no count is added for other types, so a question-practice item
         * returns an empty string.
         */
        public String getDesc() {
            StringBuilder sb = new StringBuilder();
            // Stays empty for types other than course and bundle, so the separator below is
            // skipped for them.
            String tag = "";
            if (contentType == ContentType.COURSE) {
                sb.append("课程：共");
                sb.append(countSection);
                sb.append("节");
                tag = this.courseTag;
            } else if (contentType == ContentType.BUNDLE) {
                sb.append("套餐：共");
                sb.append(countCourse + countSubject);
                sb.append("内容");
                tag = packageTag;
            }
            if (!TextUtils.isEmpty(tag)) {
                sb.append("  |  ");
                sb.append(tag);
            }
            return sb.toString();
        }

        public String getId() {
            return id;
        }

        public double getPriceNew() {
            return priceNew;
        }
    }

    /**
     * One link in a block. Gson fills it through the no-argument constructor, while the
     * four-argument constructor lets code build a link directly.
     */
    public static class LinkInfo {
        /**
         * 内容类型
         */
        @SerializedName("link_type")
        private int type;

        /**
         * 标题
         */
        @SerializedName("link_title")
        private String title;

        /**
         * 链接地址or数据ID
         */
        @SerializedName("link_data")
        private String data;

        /**
         * 链接类型
         */
        @SerializedName("link_state")
        private int state;

        public LinkInfo() {
        }

        /**
         * The parameters come in the order title, type, state, data, which differs from the field
         * order above. Because type and state are both ints, swapping them still compiles.
         */
        public LinkInfo(String title, int type, int state, String data) {
            this.title = title;
            this.type = type;
            this.state = state;
            this.data = data;
        }

        public String getData() {
            return data;
        }

        public int getState() {
            return state;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }
    }

}
