/*
 * Groups a list of ViolationLogDetail entries under one submit time. submitTime is a primitive
 * long that reads 0 when unset, while alerts stays null until setAlerts is called, so callers must
 * check it before iterating.
 */
package hk.gov.solvalia.covidresultqrscanner.model.violation;

import java.util.List;

public class ViolationLog {
    private List<ViolationLogDetail> alerts;
    private long submitTime;

    @Override
    public String toString() {
        return "ViolationLog{" +
                "submitTime=" + submitTime +
                ", alerts=" + alerts +
                '}';
    }

    public List<ViolationLogDetail> getAlerts() {
        return alerts;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public void setAlerts(List<ViolationLogDetail> alerts) {
        this.alerts = alerts;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }
}
