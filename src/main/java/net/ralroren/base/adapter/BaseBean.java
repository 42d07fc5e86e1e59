package net.ralroren.base.adapter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the list beans. Parcelable, so subclasses write their own fields after super.writeToParcel
 * and read them back after super(in). _flag is a group mark for lists that group their rows.
 */
public class BaseBean implements Parcelable {

    private int _flag;

    public BaseBean() {
    }

    public BaseBean(int _flag) {
        this._flag = _flag;
    }

    protected BaseBean(Parcel in) {
        _flag = in.readInt();
    }

    public int get_flag() {
        return _flag;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(_flag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BaseBean> CREATOR = new Creator<BaseBean>() {
        @Override
        public BaseBean createFromParcel(Parcel in) {
            return new BaseBean(in);
        }

        @Override
        public BaseBean[] newArray(int size) {
            return new BaseBean[size];
        }
    };
}
