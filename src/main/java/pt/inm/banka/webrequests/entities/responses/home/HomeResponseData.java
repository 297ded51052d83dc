/*
 * Groups the sections of one home screen response: integrated position views, a page of movements,
 * asset and debt totals in the base currency, an alert, an advertisement and contacts. Every field
 * is a nested Parcelable, and writeToParcel and the Parcel constructor pass them on in one fixed
 * order. Lists go through their element CREATORs and single objects through writeParcelable, and
 * CREATOR rebuilds the whole tree from a Parcel.
 */
package pt.inm.banka.webrequests.entities.responses.home;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import pt.inm.banka.webrequests.entities.responses.alerts.AlertResponseData;
import pt.inm.banka.webrequests.entities.responses.authentication.AdResponseData;
import pt.inm.banka.webrequests.entities.responses.authentication.ContactsResponseData;
import pt.inm.banka.webrequests.entities.responses.integratedposition.DetailedMoneyResponseData;
import pt.inm.banka.webrequests.entities.responses.integratedposition.IntegratedPositionResponseData;
import pt.inm.banka.webrequests.entities.responses.integratedposition.MoneyResponseData;
import pt.inm.banka.webrequests.entities.responses.movement.ListMovementsResponseData;

public class HomeResponseData implements Parcelable {

    /**
     * Only this list starts empty; the other fields stay null until they are set.
     */
    private ArrayList<IntegratedPositionResponseData> integratedPositionViews = new ArrayList<>();
    private ListMovementsResponseData movementsPageView;
    /**
     * Declared as a List, but after a Parcel round trip it holds the ArrayList made by
     * createTypedArrayList.
     */
    private List<DetailedMoneyResponseData> totalAssetsOnBaseCurrency;
    private List<MoneyResponseData> totalDebtOnBaseCurrency;
    private AlertResponseData alertView;
    private AdResponseData advertisement;
    private ContactsResponseData contacts;

    public HomeResponseData() {
    }

    public ArrayList<IntegratedPositionResponseData> getIntegratedPositionViews() {
        return integratedPositionViews;
    }

    public void setIntegratedPositionViews(ArrayList<IntegratedPositionResponseData> integratedPositionViews) {
        this.integratedPositionViews = integratedPositionViews;
    }

    public ListMovementsResponseData getMovementsPageView() {
        return movementsPageView;
    }

    public void setMovementsPageView(ListMovementsResponseData movementsPageView) {
        this.movementsPageView = movementsPageView;
    }

    public List<DetailedMoneyResponseData> getTotalAssetsOnBaseCurrency() {
        return totalAssetsOnBaseCurrency;
    }

    public void setTotalAssetsOnBaseCurrency(List<DetailedMoneyResponseData> totalAssetsOnBaseCurrency) {
        this.totalAssetsOnBaseCurrency = totalAssetsOnBaseCurrency;
    }

    public List<MoneyResponseData> getTotalDebtOnBaseCurrency() {
        return totalDebtOnBaseCurrency;
    }

    public void setTotalDebtOnBaseCurrency(List<MoneyResponseData> totalDebtOnBaseCurrency) {
        this.totalDebtOnBaseCurrency = totalDebtOnBaseCurrency;
    }

    public AlertResponseData getAlertView() {
        return alertView;
    }

    public void setAlertView(AlertResponseData alertView) {
        this.alertView = alertView;
    }

    public AdResponseData getAdvertisement() {
        return advertisement;
    }

    public void setAdvertisement(AdResponseData advertisement) {
        this.advertisement = advertisement;
    }

    public ContactsResponseData getContacts() {
        return contacts;
    }

    public void setContacts(ContactsResponseData contacts) {
        this.contacts = contacts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a length and then each element's own writeToParcel. It writes -1
        // for a null list, so a null list reads back as null and an empty one as empty.
        dest.writeTypedList(this.integratedPositionViews);
        // writeParcelable stores the object's class name before its data, so the reader needs a
        // class loader that can find that class. A null is recorded and read back as null.
        dest.writeParcelable(this.movementsPageView, flags);
        dest.writeTypedList(this.totalAssetsOnBaseCurrency);
        dest.writeTypedList(this.totalDebtOnBaseCurrency);
        dest.writeParcelable(this.alertView, flags);
        dest.writeParcelable(this.advertisement, flags);
        dest.writeParcelable(this.contacts, flags);
    }

    /**
     * Must read in the order writeToParcel wrote: positions, movements, assets, debts, alert,
     * advertisement, contacts. A mismatch makes later reads take their data from another section.
     */
    protected HomeResponseData(Parcel in) {
        // Replaces the empty default list; if a null list was written, the field becomes null
        // here.
        this.integratedPositionViews = in.createTypedArrayList(IntegratedPositionResponseData.CREATOR);
        this.movementsPageView = in.readParcelable(ListMovementsResponseData.class.getClassLoader());
        this.totalAssetsOnBaseCurrency = in.createTypedArrayList(DetailedMoneyResponseData.CREATOR);
        this.totalDebtOnBaseCurrency = in.createTypedArrayList(MoneyResponseData.CREATOR);
        // Each single object uses its own class's loader to resolve the class name read from the
        // Parcel.
        this.alertView = in.readParcelable(AlertResponseData.class.getClassLoader());
        this.advertisement = in.readParcelable(AdResponseData.class.getClassLoader());
        this.contacts = in.readParcelable(ContactsResponseData.class.getClassLoader());
    }

    /**
     * Parcel readers call createFromParcel to rebuild an instance; newArray only allocates the
     * typed array.
     */
    public static final Parcelable.Creator<HomeResponseData> CREATOR = new Parcelable.Creator<HomeResponseData>() {
        @Override
        public HomeResponseData createFromParcel(Parcel source) {
            return new HomeResponseData(source);
        }

        @Override
        public HomeResponseData[] newArray(int size) {
            return new HomeResponseData[size];
        }
    };
}
