/*
 * Abstract GraphPanel base that passes fixed values 0, 0, 100, 100, 10, 10 to its superclass, with
 * zoom on by default, and asks the CurvePanel given to setParent for the wedge name, so setParent
 * must come before getWedgeName.
 */
package com.fendador.platequality;

public abstract class CharacteristicsGraphPanel extends GraphPanel {

    protected CurvePanel parent;

    CharacteristicsGraphPanel() {
        this(true);
    }

    CharacteristicsGraphPanel(boolean allowZoom) {
        super(0, 0, 100, 100, 10, 10, allowZoom);

    }

    public void setParent(CurvePanel parent) {
        this.parent = parent;
    }

    @Override
    public String getWedgeName() {
        return parent.getCurrentWedgeName();
    }

    @Override
    public void initialize() {
        super.initialize();

    }
}
