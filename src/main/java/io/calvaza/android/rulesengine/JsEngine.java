package io.calvaza.android.rulesengine;

import android.support.annotation.NonNull;

/**
 * Runs Javascript source and exposes Java functions to it.
 */
public interface JsEngine {

    /**
     * Evaluate the script.
     *
     * @param script to evaluate.
     */
    void evaluate(@NonNull String script);

    /**
     * Evaluate the script and return integer result of the evaluation.
     *
     * @param script to evaluate.
     * @return evaluation result.
     */
    int evaluateInt(@NonNull String script);

    /**
     * Evaluate the script and return boolean result of the evaluation.
     *
     * @param script to evaluate.
     * @return evaluation result.
     */
    boolean evaluateBoolean(@NonNull String script);

    /**
     * Evaluate the script and return string result of the evaluation.
     *
     * @param script to evaluate.
     * @return evaluation result.
     */
    String evaluateString(@NonNull String script);

    /**
     * Evaluate the script from the file path.
     *
     * @param filePath to evaluate.
     */
    void evaluateFilePath(@NonNull String filePath);

    /**
     * Bind the JsFunction into engine's context under the name passed as parameter.
     *
     * @param functionName     to bind.
     * @param function to bind.
     */
    void bindFunction(@NonNull String functionName, @NonNull JsFunction<String, String> function);
}
