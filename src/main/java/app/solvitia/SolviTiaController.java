package app.solvitia;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Controls the floating timer overlay.
 */
public interface SolviTiaController {

    /**
     * Starts showing the floating timer overlay.
     */
    void start(
            long widgetTimeMillis,
            FactoryProducer factory,
            Function2 position,
            Function1 outcome
    );

    /**
     * Stops the floating timer overlay.
     */
    void stop();
}
