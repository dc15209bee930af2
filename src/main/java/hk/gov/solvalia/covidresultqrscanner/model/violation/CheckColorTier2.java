/*
 * Wraps one CheckColorTier2Detail with a submit time. The time is a boxed Long, so it can be null
 * when unset, and toString prints the nested detail through the detail's own toString.
 */
package hk.gov.solvalia.covidresultqrscanner.model.violation;

public class CheckColorTier2 {
    private CheckColorTier2Detail checkColor;
    private Long submitTime;

    @Override
    public String toString() {
        return "CheckColorTier2{" +
                "submitTime=" + submitTime +
                ", checkColor=" + checkColor +
                '}';
    }

    public CheckColorTier2Detail getCheckColor() {
        return checkColor;
    }

    public Long getSubmitTime() {
        return submitTime;
    }

    public void setCheckColor(CheckColorTier2Detail checkColor) {
        this.checkColor = checkColor;
    }

    public void setSubmitTime(Long submitTime) {
        this.submitTime = submitTime;
    }

}
