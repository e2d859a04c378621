/*
 * Holds one firm's details (ID, name, brief, URL, phone, Linkman) plus a JSON string, in mutable
 * fields with plain setters and getters and no validation.
 */
package DataForm;

public class FirmMessage {
    /**
     * Every string starts empty, so a getter returns "" rather than null for any field never set.
     */
    private String ID = "",FirmName = "",FirmBrief = "",JSON = "";
    private String FirmUrl = "";
    private String Phone = "",Linkman = "";
    /**
     * Stores the text as given; nothing here parses it or fills the other fields from it, so the
     * JSON and the separate fields can disagree.
     */
    public void setJSON(String JSON){this.JSON = JSON;}

    public void setPhone(String Phone){this.Phone = Phone;}
    public String getPhone(){return this.Phone;}

    public void setLinkman(String Linkman){this.Linkman = Linkman;}
    public String getLinkman(){return this.Linkman;}

    public String getJSON(){return this.JSON;}
    public void setID(String ID){
        this.ID = ID;
    }
    public String getID(){
        return this.ID;
    }
    public void setFirmBrief(String FirmBrief){
        this.FirmBrief = FirmBrief;
    }
    public void setFirmName(String FirmName){
        this.FirmName = FirmName;
    }
    public void setFirmUrl(String FirmUrl){
        this.FirmUrl = FirmUrl;
    }

    public String getFirmBrief(){
        return this.FirmBrief;
    }
    public String getFirmName(){
        return this.FirmName;
    }
    public String getFirmUrl(){
        return this.FirmUrl;
    }
}
