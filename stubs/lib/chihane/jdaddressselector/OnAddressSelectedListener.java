// Stand-in for the JDAddressSelector library's listener (chihane.jdaddressselector), which no
// registry serves: BottomDialog calls it once the user has picked an address. A level the data
// has no entries for (say the county of a city without counties) comes as null.
package chihane.jdaddressselector;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

public interface OnAddressSelectedListener {
    void onAddressSelected(Province province, City city, County county, Street street);
}
