/*
 * Carries popup and top-up flags, an int toll and a hint message, defaulting to false, zero and
 * empty, each with a plain setter and getter.
 */
package DataForm;

public class IssueHandle {
    private boolean isPopWin = false,isTopup = false;
    private int toll = 0;
    private String hintMsg = "";
    public void setHintMsg(String hintMsg){ this.hintMsg = hintMsg;}
    public void setPopWin(boolean isPopWin){this.isPopWin = isPopWin;}
    public void setToll(int toll){this.toll = toll;}
    public void setTopup(boolean isTopup){this.isTopup = isTopup;}

    /**
     * Getters drop the "is" prefix, so getPopWin reads isPopWin and getTopup reads isTopup.
     */
    public boolean getPopWin(){return this.isPopWin;}
    public boolean getTopup(){return this.isTopup;}
    public int getToll(){return this.toll;}
    public String getHintMsg(){return this.hintMsg;}
}
