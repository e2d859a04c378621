/*
 * Holds one local picture or video entry: its path, size, modification time and duration, plus a
 * mutable selection flag. Its natural ordering puts newer entries first, so sorting a list of
 * entries gives newest-first.
 */
package DataForm;

/**
 * 本机图片/视频条目, 按修改时间排序(新的在前)
 */
public class MediaMessage implements Comparable<MediaMessage> {

    private int isVideo;//0图片 1视频
    private String path;
    private String name;
    private String thumbPath;//缩略图
    private long size;
    private long date;//修改时间(秒)
    private long duration;//视频时长(毫秒)
    private int isSelected = 0;

    public MediaMessage(int isVideo, String path, String name, String thumbPath, long size, long date, long duration) {
        this.isVideo = isVideo;
        this.path = path;
        this.name = name;
        this.thumbPath = thumbPath;
        this.size = size;
        this.date = date;
        this.duration = duration;
    }

    public int getIsVideo() {
        return isVideo;
    }

    public String getPath() {
        return path;
    }

    public long getDate() {
        return date;
    }

    public long getDuration() {
        return duration;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public int compareTo(MediaMessage o) {
        // The arguments are swapped so the larger date sorts first: an entry with date 200 comes
        // before one with date 100.
        return Long.compare(o.date, date);
    }
}
