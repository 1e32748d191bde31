package mathexpr;

import static org.junit.Assert.assertEquals;

import ZendaTix.FormulaParser;

import org.junit.Test;

/**
 * The grapher's path: typed text through FormulaParser.parseGraphFunction to the ScalarFunction tree
 * that the graph evaluates at each point.
 */
public class GraphParserTest {

    private static double plot(String text, double x, double y) throws Exception {
        return FormulaParser.parseGraphFunction(text).root.evaluate(x, y);
    }

    @Test
    public void grapherEvaluatesTheTypedFunction() throws Exception {
        assertEquals(5.0, plot("\ue8e7^2¿−\ue900", 3, 4), 0);
        // Odd roots of a negative x stay real, as a power and as a root.
        assertEquals(-2.0, plot("\ue8e7^{1⌟3}¿", -8, 0), 1e-12);
        assertEquals(-2.0, plot("\ue93e3⌟\ue8e7:", -8, 0), 1e-12);
        assertEquals(10.0, plot("5R2", 0, 0), 0);
    }
}
