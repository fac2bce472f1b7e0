/*
 * Plain holder pairing an int index with a list of TypeBean entries.
 */
package app.net.model;

import com.torlavex.common.mySdk.entity.TypeBean;

import java.util.List;

public class TypeGroup {
    public int index;
    public List<TypeBean> types;
}
