package com.galsaza.model.localmenu;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of local menu rows. Type 0 groups hold switch rows.
 */
public class LocalMenuGroup {
    public int type;
    public String title;
    public boolean disabled;
    public List<LocalMenuItem> items = new ArrayList<>();
}
