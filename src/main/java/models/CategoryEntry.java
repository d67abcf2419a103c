package models;

import java.io.Serializable;

/**
 * Name and id are fixed. The visible flag decides whether the category gets a row on the root
 * level.
 */
public final class CategoryEntry implements Serializable {
    private final String name;
    private final int id;
    private String icon = "";
    /**
     * int, unlike App's long priority.
     */
    private int priority;
    private boolean visible;

    public CategoryEntry(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public final String getName() {
        return name;
    }

    public final int getId() {
        return id;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final int getPriority() {
        return priority;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }
}
