package co.calralix.telkom.deviceclient.help.models;

import co.calralix.telkom.deviceclient.help.view.listeners.OnCustomClickListener;

/**
 * The Class StartPaneAdapterModel.
 */
public class StartPaneAdapterModel {

    /** The item name. */
    private String itemName = null;

    /** The item type. */
    private int itemType = 0;

    /** The addition info. */
    private Object additionInfo = null;

    /** The callback. */
    private OnCustomClickListener callback = null;

    /** The icon id. */
    private Integer iconId;

    /**
     * Instantiates a new start pane adapter model.
     * 
     * @param itemName the item name
     * @param itemType the item type
     * @param additionInfo the addition info
     * @param callback the callback
     * @param iconId the icon id
     */
    public StartPaneAdapterModel(String itemName, int itemType, Object additionInfo, OnCustomClickListener callback,
            Integer iconId) {
        // Every field can be null here except itemType.
        this.itemName = itemName;
        this.itemType = itemType;
        this.additionInfo = additionInfo;
        this.callback = callback;
        this.iconId = iconId;
    }

    /**
     * Gets the icon id.
     *
     * @return the icon id
     */
    public Integer getIconId() {
        return iconId;
    }

    /**
     * Sets the icon id.
     *
     * @param iconId the new icon id
     */
    public void setIconId(int iconId) {
        // The int is autoboxed, so after this call getIconId never returns null.
        this.iconId = iconId;
    }

    /**
     * Gets the callback.
     * 
     * @return the callback
     */
    public OnCustomClickListener getCallback() {
        return callback;
    }

    /**
     * Sets the callback.
     * 
     * @param callback the new callback
     */
    public void setCallback(OnCustomClickListener callback) {
        this.callback = callback;
    }

    /**
     * Gets the item name.
     * 
     * @return the item name
     */
    public String getItemName() {
        return itemName;
    }

    /**
     * Sets the item name.
     * 
     * @param itemName the new item name
     */
    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    /**
     * Gets the item type.
     * 
     * @return the item type
     */
    public int getItemType() {
        return itemType;
    }

    /**
     * Sets the item type.
     * 
     * @param itemType the new item type
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Gets the addition info.
     * 
     * @return the addition info
     */
    public Object getAdditionInfo() {
        return additionInfo;
    }

    /**
     * Sets the addition info.
     * 
     * @param additionInfo the new addition info
     */
    public void setAdditionInfo(Object additionInfo) {
        this.additionInfo = additionInfo;
    }

}
