// Stand-in for the U8 framework's UserExtraData: role data handed to the user plug-in.
package com.u8.sdk;

public class UserExtraData {

    private int dataType;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}
