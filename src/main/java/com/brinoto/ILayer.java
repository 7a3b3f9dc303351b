/*
 * Contract for a blend layer with adjustable strength and a blend type.
 */
package com.brinoto;

public interface ILayer {

    public float getStrength(float alpha);

    public void setStrength(float value);

    public int shuffleBlendType();
    public int getBlendType();


}
