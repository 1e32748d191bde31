/*
 * Runs source.evaluateAtStoredX on its own thread and hands the result to the callback unless
 * cancelled has been set by then.
 */
package ZendaTix;

import mathexpr2.Expression;

public class EvalThread extends Thread
{
    public interface Callback
    {
        void onResult(Expression result);
    }

    public volatile boolean cancelled;
    Callback callback;
    FormulaBuilder source;

    public EvalThread(FormulaBuilder source)
    {
        cancelled = false;
        this.source = source;
    }

    public void setCallback(Callback callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        Expression result;
        // A failure inside the evaluation gives the NaN result instead of ending the process.
        try
        {
            result = source.evaluateAtStoredX();
        }
        catch (RuntimeException e)
        {
            result = Constants.notANumber;
        }

        // cancelled is read only after evaluation ends, so it suppresses the callback but cannot
        // stop the work; setCallback must run before start.
        if (!cancelled)
        {
            callback.onResult(result);
        }
    }

}
