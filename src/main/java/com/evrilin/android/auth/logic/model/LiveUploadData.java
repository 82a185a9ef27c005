/*
 * Groups the image files from a liveness check: five action images, an environment image, a delta
 * file and a best living-body image. Each one has its own getter and setter. No constructor sets
 * them, so every field stays null until its setter is called, and a getter called before that
 * returns null.
 */
package com.evrilin.android.auth.logic.model;

import java.io.File;

public class LiveUploadData {
    /**
     * Action images one to five, each with its own getter and setter.
     */
    private File image_action1;
    private File image_action2;
    private File image_action3;
    private File image_action4;
    private File image_action5;
    private File image_env;
    /**
     * A File like the images; nothing in this class reads its content.
     */
    private File delta;
    private File living_body_best;


    public File getDelta() {
        return delta;
    }

    public File getImage_action1() {
        return image_action1;
    }

    public File getImage_action2() {
        return image_action2;
    }

    public File getImage_action3() {
        return image_action3;
    }

    public File getImage_action4() {
        return image_action4;
    }

    public File getImage_action5() {
        return image_action5;
    }

    public File getImage_env() {
        return image_env;
    }

    public File getLiving_body_best() {
        return living_body_best;
    }

    /**
     * Setters only store the File reference; they do not check that it exists and do not open it.
     */
    public void setDelta(File delta) {
        this.delta = delta;
    }

    public void setImage_action1(File image_action1) {
        this.image_action1 = image_action1;
    }

    public void setImage_action2(File image_action2) {
        this.image_action2 = image_action2;
    }

    public void setImage_action3(File image_action3) {
        this.image_action3 = image_action3;
    }

    public void setImage_action4(File image_action4) {
        this.image_action4 = image_action4;
    }

    public void setImage_action5(File image_action5) {
        this.image_action5 = image_action5;
    }

    public void setImage_env(File image_env) {
        this.image_env = image_env;
    }

    public void setLiving_body_best(File living_body_best) {
        this.living_body_best = living_body_best;
    }
}
