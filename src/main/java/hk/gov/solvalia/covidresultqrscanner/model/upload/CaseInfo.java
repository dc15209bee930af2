/*
 * Carries the header of a case upload: who submits it, for which venue and case, a verification
 * value, the batch position, and the CaseDetail records under the JSON key "records". Gson reads
 * and writes it through the SerializedName keys, so renaming a Java field leaves the JSON
 * unchanged, but changing a key changes what is sent or read.
 */
package hk.gov.solvalia.covidresultqrscanner.model.upload;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CaseInfo {
    /**
     * Several Java names differ from their JSON keys: caseId is sent as caseNo, caseSeq as
     * serialNo, contactNo as contactTel and otp as verificationCode. Match server payloads by the
     * key, not the field name.
     */
    @SerializedName("caseNo")
    private String caseId = "";
    @SerializedName("serialNo")
    private String caseSeq = "";
    @SerializedName("venueName")
    private String venueName = "";
    @SerializedName("venueCode")
    private String venueCode = "";
    @SerializedName("contactName")
    private String contactName = "";
    @SerializedName("contactTel")
    private String contactNo = "";
    @SerializedName("verificationCode")
    private String otp = "";
    @SerializedName("submitTime")
    private Long submitTime = 0L;
    @SerializedName("batchId")
    private String batchId = "";
    @SerializedName("batchSeq")
    private String batchSeq = "";
    @SerializedName("totalBatch")
    private int totalBatch = 0;
    @SerializedName("records")
    private  List<CaseDetail> caseDetailList = null;

    public String getBatchId() {
        return batchId;
    }

    public String getBatchSeq() {
        return batchSeq;
    }

    public List<CaseDetail> getCaseDetailList() {
        return caseDetailList;
    }

    public String getCaseId() {
        return caseId;
    }

    public String getCaseSeq() {
        return caseSeq;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactNo() {
        return contactNo;
    }

    public String getOtp() {
        return otp;
    }

    public Long getSubmitTime() {
        return submitTime;
    }

    public int getTotalBatch() {
        return totalBatch;
    }

    public String getVenueCode() {
        return venueCode;
    }

    public String getVenueName() {
        return venueName;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public void setBatchSeq(String batchSeq) {
        this.batchSeq = batchSeq;
    }

    public void setCaseDetailList(List<CaseDetail> caseDetailList) {
        this.caseDetailList = caseDetailList;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public void setCaseSeq(String caseSeq) {
        this.caseSeq = caseSeq;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setSubmitTime(Long submitTime) {
        this.submitTime = submitTime;
    }

    public void setTotalBatch(int totalBatch) {
        this.totalBatch = totalBatch;
    }

    public void setVenueCode(String venueCode) {
        this.venueCode = venueCode;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

}
