/*
 * Describes one ant by name, direction and brain source text.
 */
package de.pritatia.SEP0809.Communication;

public interface AntClientToServer {

    public String getName();

    public int getDirection();

    public String getBrainSrc();
}
