package io.calvaza.android.rulesengine;

/**
 * A script whose result type is read by reflection in CalvazaEngine.execute; only Integer, Boolean
 * and String outputs get evaluated.
 */
public interface JsFunc<Output> {

    /**
     * Return the Javascript function that should be executed.
     *
     * @return Javascript function.
     */
    String func();

    /**
     * Called once the evaluation is done with {@link Output} as result. Can be null
     * depending of the output type of you JsFunction.
     *
     * @param output of the evaluation.
     */
    void onEvaluate(Output output);
}
