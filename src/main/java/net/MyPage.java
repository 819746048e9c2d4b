/*
 * Tracks paging for list requests. startBlnLoading snapshots the item count and marks a load in
 * progress, setIntPageSizeNow adds the size of the page that arrived, and endBlnLoading marks the
 * load finished. isBlnLoading combines these to say whether another page may be requested. iniPage
 * resets everything for a reload from the first page.
 */
package net;

import common.MyUtil;

import java.io.Serializable;

public class MyPage implements Serializable {

    int intLastSize = 0;
    boolean isSuccess = true;
    int intCurrentSize = 0;
    /**
     * true means no load is running; showMsg logs it as finished.
     */
    public boolean blnLoading = true;
    int intPageSize = 10;
    int intPageSizeNow = 0;
    boolean isFirstLoading = true;

    public MyPage() {
    }

    public void endBlnLoading() {
        blnLoading = true;
        showMsg();
    }

    public int getIntCurrentSize() {
        return intCurrentSize;
    }

    public int getIntLastSize() {
        return intLastSize;
    }

    public int getIntPageSize() {
        return intPageSize;
    }

    public int getIntPageSizeNow() {
        return intPageSizeNow;
    }

    public void iniPage() {
        intLastSize = 0;
        intCurrentSize = 0;
        blnLoading = true;
        isSuccess = true;
        isFirstLoading = true;
    }

    public boolean isBlnLoading() {
        // The next page is allowed only when idle and either the last page was full or the last
        // load did not succeed.
        return blnLoading && (!isLastPageComplete() || !isSuccess);
    }

    public boolean isEndLoading() {
        return blnLoading;
    }

    public boolean isFirstLoading() {
        if (isFirstLoading) {
            MyUtil.logInfo("----------从第一页加载，清理旧数据-------");
        }
        return isFirstLoading;
    }

    public boolean isLastPageComplete() {
        // A page shorter than intPageSize ends the list: with size 10, last 20 and current 27, 7 <
        // 10, so it is the last page.
        return intCurrentSize - intLastSize < intPageSize;
    }

    public void setBlnLoading(boolean blnLoading) {
        this.blnLoading = blnLoading;
    }

    public void setFirstLoading(boolean isFirstLoading) {
        this.isFirstLoading = isFirstLoading;
    }

    public void setIntCurrentSize(int intCurrentSize) {
        this.intCurrentSize = intCurrentSize;
    }

    public void setIntLastSize(int intLastSize) {
        this.intLastSize = intLastSize;
    }

    public void setIntPageSize(int intPageSize) {
        this.intPageSize = intPageSize;
    }

    public void setIntPageSizeNow(int intPageSizeNow) {
        // Reaching here marks the load successful and grows the running total that the next
        // request sends as start.
        this.isSuccess = true;
        this.intPageSizeNow = intPageSizeNow;
        this.intCurrentSize += intPageSizeNow;
        MyUtil.logInfo("查询返回条数：" + intPageSizeNow);
    }

    public void showMsg() {
        MyUtil.logInfo("----------------------------------");
        MyUtil.logInfo("上一次条数" + intLastSize);
        MyUtil.logInfo("当前条数" + intCurrentSize);
        MyUtil.logInfo("实际加载长度" + intPageSizeNow + "/预加载长度" + intPageSize);
        MyUtil.logInfo((blnLoading ? "加载结束" : "加载中") + "---->"
                + (isLastPageComplete() ? "已是最后一页" : "还有一页") + "---->"
                + (isBlnLoading() ? "允许下一页" : "不允许下一页"));
        MyUtil.logInfo("----------------------------------");
    }

    public void startBlnLoading() {
        this.intLastSize = intCurrentSize;
        this.isSuccess = false;
        this.blnLoading = false;
    }
}
