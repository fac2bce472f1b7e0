/*
 * Holds a list section header. The id, title and position id are fixed at construction, while the
 * more-link target and whether the more link shows are set afterwards.
 */
package com.torlavex.module.college.core.data.entity;

/**
 * Header of a list section; a click on its "more" goes to targetType / targetPosition.
 */
public class TitleBean {

    private String id;
    private String title;
    private String positionId;
    private int targetType;
    /**
     * Together with targetType, this stays 0 until setTarget is called.
     */
    private int targetPosition;
    /**
     * Defaults to true, so the more link shows unless setShowMore(false) is called.
     */
    private boolean showMore = true;

    public TitleBean(String id, String title, String positionId) {
        this.id = id;
        this.title = title;
        this.positionId = positionId;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getTargetType() {
        return targetType;
    }

    public int getTargetPosition() {
        return targetPosition;
    }

    public void setTarget(int targetType, int targetPosition) {
        this.targetType = targetType;
        this.targetPosition = targetPosition;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }
}
