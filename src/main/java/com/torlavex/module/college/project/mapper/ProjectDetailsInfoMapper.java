/*
 * Carries three integer totals for a project (course count, total course duration, total sales) so
 * they can be passed through an Android Parcel. The constructor taking a Parcel and the CREATOR
 * both route through readFromParcel, which must read the ints in the same order writeToParcel
 * writes them.
 */
package com.torlavex.module.college.project.mapper;

import android.os.Parcel;
import android.os.Parcelable;

public class ProjectDetailsInfoMapper implements Parcelable {

    /**
     * 课程总数
     */
    public int countCourse;
    /**
     * 课程总时长
     */
    public int countCourseDuration;
    /**
     * 总销量
     */
    public int countSale;

    public ProjectDetailsInfoMapper(int countCourse, int countCourseDuration,
                                    int countSale) {
        this.countCourse = countCourse;
        this.countCourseDuration = countCourseDuration;
        this.countSale = countSale;
    }

    public ProjectDetailsInfoMapper(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Reads in the fixed order count, duration, sales. Changing this order without changing
     * writeToParcel the same way would swap values between fields.
     */
    public void readFromParcel(Parcel in) {
        countCourse = in.readInt();
        countCourseDuration = in.readInt();
        countSale = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(countCourse);
        dest.writeInt(countCourseDuration);
        dest.writeInt(countSale);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors, only plain
        // ints.
        return 0;
    }

    /**
     * Used by the Parcel framework to rebuild instances. newArray only allocates an array and
     * leaves every slot null.
     */
    public static final Creator<ProjectDetailsInfoMapper> CREATOR = new Creator<ProjectDetailsInfoMapper>() {
        @Override
        public ProjectDetailsInfoMapper createFromParcel(Parcel in) {
            return new ProjectDetailsInfoMapper(in);
        }

        @Override
        public ProjectDetailsInfoMapper[] newArray(int size) {
            return new ProjectDetailsInfoMapper[size];
        }
    };
}
