// Stand-in for the JDAddressSelector library's Province model (chihane.jdaddressselector.model), which no
// registry serves: the fields that BottomDialog fills in and this app reads.
package chihane.jdaddressselector.model;

public class Province {
    public int id;
    public String name;
}
