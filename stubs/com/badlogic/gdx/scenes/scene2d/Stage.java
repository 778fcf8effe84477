// Stand-in for libgdx's Stage: draw() logs each visible Image by name.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.DrawnLog;
import com.badlogic.gdx.scenes.scene2d.actors.Image;

import java.util.ArrayList;
import java.util.List;

public class Stage {
    private final List<Actor> actors = new ArrayList<Actor>();

    // Size and stretch have no effect here.
    public Stage(float width, float height, boolean stretch) {
    }

    public void addActor(Actor actor) {
        actors.add(actor);
    }

    // Logs "image <name>" for each visible Image, in the order added.
    public void draw() {
        for (Actor actor : actors) {
            if (actor instanceof Image && actor.visible) {
                DrawnLog.add("image " + actor.name);
            }
        }
    }

    public void dispose() {
        actors.clear();
    }
}
