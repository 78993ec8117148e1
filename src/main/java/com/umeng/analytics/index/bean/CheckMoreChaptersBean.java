/*
 * Holds three string counters (configNum, num and numCode) and passes them between Android
 * components as a Parcelable. The only constructor takes a Parcel, so code cannot create one with
 * a no-argument new.
 */
package com.umeng.analytics.index.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckMoreChaptersBean implements Parcelable{
    /**
     * configNum : 60
     * num : 24
     * numCode : 0
     */

    private String configNum;
    private String num;
    private String numCode;

    /**
     * Lets the platform rebuild the object from a Parcel through the constructor below. newArray
     * only allocates null slots.
     */
    public static final Creator<CheckMoreChaptersBean> CREATOR = new Creator<CheckMoreChaptersBean>() {
        @Override
        public CheckMoreChaptersBean createFromParcel(Parcel in) {
            return new CheckMoreChaptersBean(in);
        }

        @Override
        public CheckMoreChaptersBean[] newArray(int size) {
            return new CheckMoreChaptersBean[size];
        }
    };

    /**
     * Reads configNum, num and numCode in exactly the order writeToParcel writes them. All three
     * stay strings, so a value such as the sample "60" remains text.
     */
    public CheckMoreChaptersBean(Parcel in){
        configNum = in.readString();
        num = in.readString();
        numCode = in.readString();
    }

    public String getConfigNum() {
        return configNum;
    }

    public String getNum() {
        return num;
    }

    public String getNumCode() {
        return numCode;
    }

    public void setConfigNum(String configNum) {
        this.configNum = configNum;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setNumCode(String numCode) {
        this.numCode = numCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(configNum);
        dest.writeString(num);
        dest.writeString(numCode);
    }

}
