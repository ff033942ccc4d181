package brareLia.client.antEditor;

import de.pritatia.SEP0809.Communication.AntClientToServer;

import java.io.Serializable;

/**
 * Eine Ameise des Clients: Name, Blickrichtung und AntBrain-Programm.
 * Sie wird mit ihrem Stamm an den Server geschickt und ist daher serialisierbar.
 */
public class AntClientToServerImpl implements AntClientToServer, Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private int direction;
    private String brainSrc;

    public AntClientToServerImpl (String name, int direction, String brainSrc) {
        this.name = name;
        this.direction = direction;
        this.brainSrc = brainSrc;
    }

    @Override
    public String getName () {
        return this.name;
    }

    public void setName (String name) {
        this.name = name;
    }

    @Override
    public int getDirection () {
        return this.direction;
    }

    public void setDirection (int direction) {
        this.direction = direction;
    }

    @Override
    public String getBrainSrc () {
        return this.brainSrc;
    }

    public void setBrainSrc (String brainSrc) {
        this.brainSrc = brainSrc;
    }

    /**
     * @return die Länge des AntBrain-Programms in Zeichen
     */
    public int getBrainSrcLength () {
        return this.brainSrc.length();
    }
}
