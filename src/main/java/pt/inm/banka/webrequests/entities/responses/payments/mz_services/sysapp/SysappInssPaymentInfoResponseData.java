/*
 * Holds a flat set of strings, boxed numbers and BigDecimal amounts that Gson reads from a JSON
 * response with Portuguese keys, and moves them between Android components as a Parcelable. Gson
 * writes the fields directly by their annotated keys, so the setters matter only for values built
 * in code. writeToParcel and the protected constructor walk the same seventeen fields in the same
 * order. Adding, removing or reordering a field in one but not the other shifts every later value
 * onto the wrong field.
 */
package pt.inm.banka.webrequests.entities.responses.payments.mz_services.sysapp;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class SysappInssPaymentInfoResponseData implements Parcelable{

    @SerializedName("codigoResposta")
    private String codeResponse;

    @SerializedName("nomeContribuinte")
    private String clientName;

    /**
     * Boxed so that a missing key or a JSON null stays null instead of becoming zero. The same
     * holds for the other Long and Integer fields.
     */
    @SerializedName("numeroContribuinte")
    private Long fiscalNumber;

    @SerializedName("nuitContribuinte")
    private Long nuitContribuinte;

    /**
     * Stored exactly as the server sends it; this class does no splitting or conversion of the
     * value.
     */
    @SerializedName("anoMesContribuicao")
    private Integer anoMesContribuicao;

    @SerializedName("instrucoesGpc")
    private String instructionsGpc;

    /**
     * Kept as raw text; no date parsing happens in this class.
     */
    @SerializedName("dataVencimentoGpc")
    private String dataVencimentoGpc;

    /**
     * Gson builds a BigDecimal from the number's text, so decimal amounts keep their exact digits
     * instead of passing through a double. The two other Gpc amounts work the same way.
     */
    @SerializedName("valorContribuicaoGpc")
    private BigDecimal contributionValueGpc;

    @SerializedName("multaGpc")
    private BigDecimal multaGpc;

    @SerializedName("valorTotalPagarGpc")
    private BigDecimal totalPayvalueGpc;

    @SerializedName("idTpContribuicao")
    private Long idTpContribuicao;

    @SerializedName("dsTpContribuicao")
    private String dsTpContribuicao;

    /**
     * Kept as the raw JSON string, like inPermiteRecebimentoMenor; this class does not interpret
     * its value.
     */
    @SerializedName("inPermiteReceberAposVencto")
    private String inPermiteReceberAposVencto;

    @SerializedName("inPermiteRecebimentoMenor")
    private String inPermiteRecebimentoMenor;

    @SerializedName("localPagamento")
    private String paymentLocalization;

    @SerializedName("instrucoes")
    private String instructions;

    @SerializedName("cdControle")
    private String cdControl;



    /********************************************************************
     * Public methods
     *******************************************************************/

    public SysappInssPaymentInfoResponseData() {
    }

    public String getCodeResponse() {
        return codeResponse;
    }

    public void setCodeResponse(String codeResponse) {
        this.codeResponse = codeResponse;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public Long getFiscalNumber() {
        return fiscalNumber;
    }

    public void setFiscalNumber(Long fiscalNumber) {
        this.fiscalNumber = fiscalNumber;
    }

    public Long getNuitContribuinte() {
        return nuitContribuinte;
    }

    public void setNuitContribuinte(Long nuitContribuinte) {
        this.nuitContribuinte = nuitContribuinte;
    }

    public Integer getAnoMesContribuicao() {
        return anoMesContribuicao;
    }

    public void setAnoMesContribuicao(Integer anoMesContribuicao) {
        this.anoMesContribuicao = anoMesContribuicao;
    }

    public String getInstructionsGpc() {
        return instructionsGpc;
    }

    public void setInstructionsGpc(String instructionsGpc) {
        this.instructionsGpc = instructionsGpc;
    }

    public String getDataVencimentoGpc() {
        return dataVencimentoGpc;
    }

    public void setDataVencimentoGpc(String dataVencimentoGpc) {
        this.dataVencimentoGpc = dataVencimentoGpc;
    }

    public BigDecimal getContributionValueGpc() {
        return contributionValueGpc;
    }

    public void setContributionValueGpc(BigDecimal contributionValueGpc) {
        this.contributionValueGpc = contributionValueGpc;
    }

    public BigDecimal getMultaGpc() {
        return multaGpc;
    }

    public void setMultaGpc(BigDecimal multaGpc) {
        this.multaGpc = multaGpc;
    }

    public BigDecimal getTotalPayvalueGpc() {
        return totalPayvalueGpc;
    }

    public void setTotalPayvalueGpc(BigDecimal totalPayvalueGpc) {
        this.totalPayvalueGpc = totalPayvalueGpc;
    }

    public Long getIdTpContribuicao() {
        return idTpContribuicao;
    }

    public void setIdTpContribuicao(Long idTpContribuicao) {
        this.idTpContribuicao = idTpContribuicao;
    }

    public String getDsTpContribuicao() {
        return dsTpContribuicao;
    }

    public void setDsTpContribuicao(String dsTpContribuicao) {
        this.dsTpContribuicao = dsTpContribuicao;
    }

    public String getInPermiteReceberAposVencto() {
        return inPermiteReceberAposVencto;
    }

    public void setInPermiteReceberAposVencto(String inPermiteReceberAposVencto) {
        this.inPermiteReceberAposVencto = inPermiteReceberAposVencto;
    }

    public String getInPermiteRecebimentoMenor() {
        return inPermiteRecebimentoMenor;
    }

    public void setInPermiteRecebimentoMenor(String inPermiteRecebimentoMenor) {
        this.inPermiteRecebimentoMenor = inPermiteRecebimentoMenor;
    }

    public String getPaymentLocalization() {
        return paymentLocalization;
    }

    public void setPaymentLocalization(String paymentLocalization) {
        this.paymentLocalization = paymentLocalization;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getCdControl() {
        return cdControl;
    }

    public void setCdControl(String cdControl) {
        this.cdControl = cdControl;
    }



    /*******************************************************************
     * Parcelable stuff
     ******************************************************************/

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go through writeString and boxed numbers through writeValue, and both carry
        // null. The BigDecimal amounts use writeSerializable, which also writes a null marker, so
        // every field may be null on either side of the parcel.
        dest.writeString(this.codeResponse);
        dest.writeString(this.clientName);
        dest.writeValue(this.fiscalNumber);
        dest.writeValue(this.nuitContribuinte);
        dest.writeValue(this.anoMesContribuicao);
        dest.writeString(this.instructionsGpc);
        dest.writeString(this.dataVencimentoGpc);
        // BigDecimal is Serializable, so writeSerializable keeps both the exact value and its
        // scale without converting to text or double.
        dest.writeSerializable(this.contributionValueGpc);
        dest.writeSerializable(this.multaGpc);
        dest.writeSerializable(this.totalPayvalueGpc);
        dest.writeValue(this.idTpContribuicao);
        dest.writeString(this.dsTpContribuicao);
        dest.writeString(this.inPermiteReceberAposVencto);
        dest.writeString(this.inPermiteRecebimentoMenor);
        dest.writeString(this.paymentLocalization);
        dest.writeString(this.instructions);
        dest.writeString(this.cdControl);
    }

    /**
     * Reads in the same order as writeToParcel. The casts depend on that order, and a mismatch
     * either throws ClassCastException or places values in the wrong fields.
     */
    protected SysappInssPaymentInfoResponseData(Parcel in) {
        this.codeResponse = in.readString();
        this.clientName = in.readString();
        // readValue returns an Object restored from the type tag that writeValue stored, so the
        // cast only has to match the field's boxed type.
        this.fiscalNumber = (Long) in.readValue(Long.class.getClassLoader());
        this.nuitContribuinte = (Long) in.readValue(Long.class.getClassLoader());
        this.anoMesContribuicao = (Integer) in.readValue(Integer.class.getClassLoader());
        this.instructionsGpc = in.readString();
        this.dataVencimentoGpc = in.readString();
        this.contributionValueGpc = (BigDecimal) in.readSerializable();
        this.multaGpc = (BigDecimal) in.readSerializable();
        this.totalPayvalueGpc = (BigDecimal) in.readSerializable();
        this.idTpContribuicao = (Long) in.readValue(Long.class.getClassLoader());
        this.dsTpContribuicao = in.readString();
        this.inPermiteReceberAposVencto = in.readString();
        this.inPermiteRecebimentoMenor = in.readString();
        this.paymentLocalization = in.readString();
        this.instructions = in.readString();
        this.cdControl = in.readString();
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel and to size arrays of
     * them.
     */
    public static final Creator<SysappInssPaymentInfoResponseData> CREATOR = new Creator<SysappInssPaymentInfoResponseData>() {
        @Override
        public SysappInssPaymentInfoResponseData createFromParcel(Parcel source) {
            return new SysappInssPaymentInfoResponseData(source);
        }

        @Override
        public SysappInssPaymentInfoResponseData[] newArray(int size) {
            return new SysappInssPaymentInfoResponseData[size];
        }
    };
}
