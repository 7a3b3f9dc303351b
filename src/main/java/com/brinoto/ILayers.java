/*
 * Exposes a collection's layers as an ArrayList of ILayer.
 */
package com.brinoto;

import java.util.ArrayList;

public interface ILayers {

    public ArrayList<ILayer> getLayerLists();

}
