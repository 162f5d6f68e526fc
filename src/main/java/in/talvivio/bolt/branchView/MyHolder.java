package in.talvivio.bolt.branchView;

/**
 * Holds the value type of the branch tree's nodes.
 */
public class MyHolder {

    /**
     * One user of the branch tree: its icon, user name, user id and whether it starts checked.
     */
    public static class IconTreeItem {
        public int icon;
        public String text;
        public String userId;
        public boolean isSelected;

        public IconTreeItem(int icon, String text, String userId, boolean isSelected) {
            this.icon = icon;
            this.text = text;
            this.userId = userId;
            this.isSelected = isSelected;
        }
    }
}
