/*
 * Parses store XML through ParsingUtils and checks three things. Entities such as &amp; must come
 * back as whole text. Opening hours must group into day ranges that break at a missing day. A
 * store wrapped for a Parcel must come back with its in-store pickup flag.
 */
package co.calralix.deviceclient.help.core.remoting.dtos.mbu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import co.calralix.deviceclient.help.core.remoting.dtos.mbu.BusinessHours.RangeHours;
import co.calralix.deviceclient.help.core.utils.ParsingUtils;

/** A store as the backend's XML gives it, its opening hours as ranges, and its parcel. */
@RunWith(RobolectricTestRunner.class)
public class StoreDataTest {

    @Test
    public void aStoresInfoKeepsItsWholeTextAndItsRangesSkipTheClosedDay() throws Exception {
        // Wednesday is left out, which makes it a closed day. The &amp; must decode so the name
        // stays whole rather than being cut at the entity.
        BusinessUnitMapModel store = ParsingUtils.parseInfoBusinessUnits("<BusinessUnit><Id>7</Id>"
                + "<StoreName>Cell &amp; Co</StoreName><BusinessHours>" + day("Monday", "08:00") + day("Tuesday", "08:00")
                + day("Thursday", "08:00") + day("Friday", "08:00") + day("Saturday", "09:00") + day("Sunday", "09:00")
                + "</BusinessHours></BusinessUnit>");

        assertEquals("Cell & Co", store.getStoreName());
        List<String> ranges = new ArrayList<>();
        // The expected ranges join neighbouring days with the same opening time. The missing
        // Wednesday splits Monday-Tuesday from Thursday-Friday, and Saturday's 09:00 starts a
        // third range.
        for (RangeHours range : RangeHours.weekDayToRange(store.getBusinessHours())) {
            ranges.add(range.getFirstDayName() + "-" + range.getSecondDayName() + " " + range.getOpeningTime());
        }
        assertEquals(List.of("MONDAY-TUESDAY 08:00", "THURSDAY-FRIDAY 08:00", "SATURDAY-SUNDAY 09:00"), ranges);
    }

    @Test
    public void aStoreNearbyKeepsItsWholeAddressAndAnEmptyLineStaysEmpty() throws Exception {
        // AddressLine2 is present but empty, and the test expects "" rather than null.
        BusinessUnitListModel list = ParsingUtils.parseLocationBusinessUnits("<BusinessUnitList requestedLat=\"-26.2\" "
                + "requestedLon=\"28.0\"><BusinessUnit><Id>3</Id><Address><AddressLine1>12 Main &amp; 1st</AddressLine1>"
                + "<AddressLine2></AddressLine2><City>Johannesburg</City></Address></BusinessUnit></BusinessUnitList>");

        Address address = list.getBusinessUnits().get(0).getAddressList().get(0);
        assertEquals("12 Main & 1st", address.getAddressLine1());
        assertEquals("", address.getAddressLine2());
        assertEquals("Johannesburg", address.getCity());
    }

    @Test
    public void aParcelledStoreKeepsItsInStorePickup() {
        BusinessUnitMapModel store = new BusinessUnitMapModel();
        store.setInStorePickup(true);
        Parcel parcel = Parcel.obtain();
        // setDataPosition(0) rewinds the parcel after the write; without it, CREATOR would start
        // reading at the end of the data.
        new BussinesUnitMapModelExtended(store).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        assertTrue(BussinesUnitMapModelExtended.CREATOR.createFromParcel(parcel).getMapModel().isInStorePickup());
    }

    /**
     * Closing time is always 17:00, so only the opening time and the missing day decide the
     * ranges.
     */
    private static String day(String name, String opening) {
        return "<" + name + "><OpeningTime>" + opening + "</OpeningTime><ClosingTime>17:00</ClosingTime></" + name + ">";
    }
}
