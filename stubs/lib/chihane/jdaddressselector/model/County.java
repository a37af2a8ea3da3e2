// Stand-in for the JDAddressSelector library's County model (chihane.jdaddressselector.model), which no
// registry serves: the fields that BottomDialog fills in and this app reads.
package chihane.jdaddressselector.model;

public class County {
    public int id;
    public String name;
}
