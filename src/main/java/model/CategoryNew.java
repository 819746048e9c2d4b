/*
 * Holds one category node as a serializable bean: id, names, aliases, icon paths, sort order and
 * flags, plus child categories, units and two lists of CommonEntity. The list field holds children
 * of the same type, so categories form a tree. The booleans sel, sel_code, isEdit and check all
 * start false, and because none is transient they are serialized along with the data.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryNew implements Serializable {
    /**
     * The list fields at the end of the class are serialized too, so writing an object fails
     * unless its Unit and CommonEntity elements are Serializable.
     */
    private static final long serialVersionUID = 1L;
    private String id = "";
    private String name = "";
    private String alias = "";
    private String path = "";
    private String path_hover = "";
    /**
     * imgUrl is the only string without a default, so getImgUrl returns null until it is set,
     * unlike the empty-string fields.
     */
    private String imgUrl;
    private boolean sel = false;
    private boolean sel_code = false;
    private String pName = "";
    private String pAlias = "";
    /**
     * sort and isSearchUsed start at 0.
     */
    private int sort;
    private int isSearchUsed;
    //是否是编辑状态
    private boolean isEdit = false;
    private boolean check = false;

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * The list getters return the live list, so a caller that changes it changes this object.
     */
    public List<CommonEntity> getFields() {
        return fields;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIsSearchUsed() {
        return isSearchUsed;
    }

    public List<CategoryNew> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getPath_hover() {
        return path_hover;
    }

    public int getSort() {
        return sort;
    }

    public List<CommonEntity> getTypes() {
        return types;
    }

    public List<Unit> getUnits() {
        return units;
    }

    public String getpAlias() {
        return pAlias;
    }

    public String getpName() {
        return pName;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public boolean isSel() {
        return sel;
    }

    public boolean isSel_code() {
        return sel_code;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public void setFields(List<CommonEntity> fields) {
        this.fields = fields;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsSearchUsed(int isSearchUsed) {
        this.isSearchUsed = isSearchUsed;
    }

    /**
     * The list setters replace the reference rather than copying it, and they accept null, after
     * which the matching getter returns null.
     */
    public void setList(List<CategoryNew> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPath_hover(String path_hover) {
        this.path_hover = path_hover;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }

    public void setSel_code(boolean sel_code) {
        this.sel_code = sel_code;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTypes(List<CommonEntity> types) {
        this.types = types;
    }

    public void setUnits(List<Unit> units) {
        this.units = units;
    }

    public void setpAlias(String pAlias) {
        this.pAlias = pAlias;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    /**
     * Each list starts as an empty ArrayList, so a new object never returns a null list.
     */
    private List<CategoryNew> list = new ArrayList<CategoryNew>();
    private List<Unit> units = new ArrayList<Unit>();
    private List<CommonEntity> types = new ArrayList<CommonEntity>();//中间数据
    private List<CommonEntity> fields = new ArrayList<CommonEntity>();//属性数据
}
