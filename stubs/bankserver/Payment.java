/*
 * Part of the stand-in for the bank's server (see BankServer): a payment a customer made, and what
 * the payment operators offer to be paid (references, TV packages, recharges, state references).
 */
package bankserver;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Payment {

    /** A payment made here has the id of its operation in the operations history (operationId). */
    long id;
    long accountId;
    long operatorId;
    String entity;
    String reference;
    BigDecimal amount;
    String currency;
    Date date;
    /** SUCCESS or ERROR (Bank.PaymentStatus.paymentStatus). */
    String status;
    long channelId;
    String receipt;
    /** The operation it is in the operations history, if it was made here. */
    Long operationId;
    /** Extra lines of the proof, e.g. the TV package or the recharge code. */
    List<String> details = new ArrayList<>();

    public long getId() {
        return id;
    }

    public long getAccountId() {
        return accountId;
    }

    public String getEntity() {
        return entity;
    }

    public String getReference() {
        return reference;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getReceipt() {
        return receipt;
    }

    public List<String> getDetails() {
        return details;
    }

    /** What the operator's data carries for the reference form (GenericChildResponseData). */
    public static class OperatorData {
        String entity;
        String referenceDescription;
        Integer referenceLength;
    }

    /** A reference an entity accepts (flow interbancos_reference). */
    public static class Reference {
        String reference;
        String description;
    }

    /** A Multichoice business unit (DSTV, GOTV) with its subscribers and packages. */
    public static class BusinessUnit {
        String name;
        List<String> clients = new ArrayList<>();
        List<Package> packages = new ArrayList<>();
    }

    /** What the app reads as InterbancosMultichoicePackageResponseData. */
    public static class Package {
        String serviceName;
        String packageName;
        BigDecimal loadAmount;
        String loadAmountReference;
        String nrMonth;
        String servicesPaymentEntity;
        String specialServ;
    }

    /** What the app reads as RechargeServiceResponseData. */
    public static class Voucher {
        BigDecimal amount;
        String description;
        String reference;
    }

    /** A customs (JUE) reference; the fields are what the app reads as SysappJuePaymentInfoResponseData. */
    public static class JueReference {
        transient String reference;
        @SerializedName("entidadeReferencia")
        String entity;
        @SerializedName("moedaReferencia")
        String currency;
        @SerializedName("numeroDeclaracao")
        String declarationNumber;
        /** PENDENTE until paid, then PAGO. */
        @SerializedName("statusPagamento")
        String paymentStatus;
        @SerializedName("tipoPagamento")
        String paymentType;
        @SerializedName("tipoTaxa")
        String taxType;
        @SerializedName("valorReferencia")
        BigDecimal value;
    }

    /** A social security (INSS) reference; the fields are what the app reads as SysappInssPaymentInfoResponseData. */
    public static class InssReference {
        transient String reference;
        transient boolean paid;
        @SerializedName("nomeContribuinte")
        String name;
        @SerializedName("numeroContribuinte")
        Long number;
        @SerializedName("nuitContribuinte")
        Long nuit;
        @SerializedName("anoMesContribuicao")
        Integer yearMonth;
        @SerializedName("dataVencimentoGpc")
        String dueDate;
        @SerializedName("valorContribuicaoGpc")
        BigDecimal contribution;
        @SerializedName("multaGpc")
        BigDecimal fine;
        @SerializedName("valorTotalPagarGpc")
        BigDecimal total;
        @SerializedName("idTpContribuicao")
        Long typeId;
        @SerializedName("dsTpContribuicao")
        String typeDescription;
        @SerializedName("localPagamento")
        String paymentPlace;
    }
}
