/*
 * Serializable bean holding language, text and style settings, four category lists and integer
 * section flags. hasbuzz() and hasvideo() read their flags as booleans, with only 1 meaning true.
 * hasnews() has no flag and depends only on cates. Ordering and toString cover every field, so two
 * instances compare as 0 only when all their printed values match.
 */
package app.launcher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserChannel implements Serializable, Comparable<UserChannel> {
    private String lang;
    private String text;
    private int isDefault;
//    核心channel的栏目
    private List<ChannelItem> cates;
//    video的栏目
    private List<VideoCategory> videocates;
//    buzz的栏目
    private List<SortableTextItem> buzzcates;
//    photo的栏目
    private List<Object> photocates;

    private int hasbuzz;
    private int hasvideo;
    private int hasphoto;


    /**
     * Only the exact value 1 yields true; 0, 2 or -1 all give false.
     */
    public boolean hasbuzz(){
        return hasbuzz == 1;
    }
    //    至少有一个栏目就是true
    public boolean hasnews(){
        // A null cates list gives false instead of throwing.
        return cates != null && cates.size() > 0;
    }

    public boolean hasvideo(){
        return hasvideo == 1;
    }

    public int getHasbuzz() {
        return hasbuzz;
    }

    public void setHasbuzz(int hasbuzz) {
        this.hasbuzz = hasbuzz;
    }

    public List<SortableTextItem> getBuzzcates() {
        return buzzcates;
    }

    public void setBuzzcates(List<SortableTextItem> buzzcates) {
        this.buzzcates = buzzcates;
    }

    public List<VideoCategory> getVideocates() {
        return videocates;
    }

    /**
     * The setters for videocates, cates and photocates accept only ArrayList, while their getters
     * return List. A caller holding another List type must copy it first.
     */
    public void setVideocates(ArrayList<VideoCategory> videocates) {
        this.videocates = videocates;
    }

    public int getHasvideo() {
        return hasvideo;
    }

    public void setHasvideo(int hasvideo) {
        this.hasvideo = hasvideo;
    }

    private long catesTextUtime;
    private int langStyle;
    private String newsCountry;
    private int search;


    public UserChannel() {
        // A new instance starts with search at Integer.MAX_VALUE instead of 0. This value stays
        // until setSearch replaces it, and it also shows up in toString and therefore in ordering.
        search = Integer.MAX_VALUE;
    }

    public long getCatesTextUtime() {
        return catesTextUtime;
    }

    public void setCatesTextUtime(long catesTextUtime) {
        this.catesTextUtime = catesTextUtime;
    }

    public int getLangStyle() {
        return langStyle;
    }

    public void setLangStyle(int langStyle) {
        this.langStyle = langStyle;
    }

    public String getNewsCountry() {
        return newsCountry;
    }

    public void setNewsCountry(String newsCountry) {
        this.newsCountry = newsCountry;
    }

    public int getSearch() {
        return search;
    }

    public void setSearch(int search) {
        this.search = search;
    }


    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public List<ChannelItem> getCates() {
        return cates;
    }

    public void setCates(ArrayList<ChannelItem> cates) {
        this.cates = cates;
    }

    public int getHasphoto() {
        return hasphoto;
    }

    public void setHasphoto(int hasphoto) {
        this.hasphoto = hasphoto;
    }

    public List<Object> getPhotocates() {
        return photocates;
    }

    public void setPhotocates(ArrayList<Object> photocates) {
        this.photocates = photocates;
    }

    /**
     * Orders instances by their toString texts, returning 0 only when both texts match; a null
     * argument orders before this instance.
     */
    @Override
    public int compareTo(UserChannel o) {
        // Example: two instances that differ only in lang, "en" versus "fr", first differ at 'e'
        // versus 'f', so the result is negative.
        return o == null ? 1 : toString().compareTo(o.toString());
    }

    @Override
    public String toString() {
        // The nested lists print through their elements' toString. For videocates that is each
        // category's id and text run together, so list contents also affect compareTo.
        return "UserChannel{" +
                "lang='" + lang + '\'' +
                ", text='" + text + '\'' +
                ", isDefault=" + isDefault +
                ", search=" + search +
                ", catesTextUtime=" + catesTextUtime +
                ", langStyle=" + langStyle +
                ", newsCountry='" + newsCountry + '\'' +
                ", hasphoto=" + hasphoto +
                ", hasvideo=" + hasvideo +
                ", hasbuzz=" + hasbuzz +
                ", cates=" + cates +
                ", photocates=" + photocates +
                ", videocates=" + videocates +
                ", buzzcates=" + buzzcates +
                '}';
    }

    /**
     * Returns the constant "UserChannel" for every instance, independent of any field.
     */
    public String getKey() {
        return UserChannel.class.getSimpleName();
    }


}
