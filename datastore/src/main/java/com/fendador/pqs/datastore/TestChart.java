package com.fendador.pqs.datastore;

/**
 * The Class TestChart.
 */
public class TestChart extends PQSMassEditableObject
{
    /**
     * Instantiates a new test chart.
     * @param name - the user defined name for the new testChart
     */
    public TestChart(String name)
    {
        // The type key keeps test charts separate from other editable objects.
        super(name, PERSISTANCE_TYPE_ID);
    }
    
    /** The Constant PERSISTANCE_TYPE_ID. */
    public static final String PERSISTANCE_TYPE_ID="TESTCHART";
}
