// Stand-in for libgdx's Actor: a named, placed thing on a Stage.
package com.badlogic.gdx.scenes.scene2d;

public class Actor {
    public String name;
    public boolean visible = true;
    public float x;
    public float y;
    public float width;
    public float height;

    public Actor(String name) {
        this.name = name;
    }
}
