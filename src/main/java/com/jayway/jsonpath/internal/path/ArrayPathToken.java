/*
 * Evaluates one array step of a JSON path against the current model, using either a list of
 * explicit indexes or a slice. Whichever constructor ran sets exactly one of the two operation
 * fields, and evaluate dispatches on which one is non-null. Each branch first checks that the
 * model is a non-null array through checkArrayModel. It then turns the operation into concrete
 * indexes using the length reported by the context's JSON provider. Each index is handed to
 * handleArrayIndex.
 */
package com.jayway.jsonpath.internal.path;

import com.jayway.jsonpath.PathNotFoundException;
import com.jayway.jsonpath.internal.PathRef;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ArrayPathToken extends PathToken {

    private static final Logger logger = LoggerFactory.getLogger(ArrayPathToken.class);
    /**
     * Exactly one of these two is non-null; evaluate, getPathFragment and isTokenDefinite all
     * branch on which one is set.
     */
    private final ArrayIndexOperation arrayIndexOperation;
    private final ArraySliceOperation arraySliceOperation;

    ArrayPathToken(ArraySliceOperation operation) {
        this.arraySliceOperation = operation;
        this.arrayIndexOperation = null;
    }

    ArrayPathToken(ArrayIndexOperation operation) {
        this.arrayIndexOperation = operation;
        this.arraySliceOperation = null;
    }

    @Override
    public void evaluate(String currentPath, PathRef pathRef, Object model, EvaluationContextImpl ctx) {
        // A null or non-array model either throws or quietly ends evaluation of this token, as
        // decided by checkArrayModel.
        if (!checkArrayModel(currentPath, model, ctx)) {
            return;
        }
        if (arraySliceOperation != null) {
            evaluateSliceOperation(currentPath, pathRef, model, ctx);
        } else {
            evaluateIndexOperation(currentPath, pathRef, model, ctx);
        }
    }

    public void evaluateIndexOperation(String currentPath, PathRef pathRef, Object model, EvaluationContextImpl ctx) {
        if (!checkArrayModel(currentPath, model, ctx)) {
            return;
        }
        // A single index reads the first list entry directly; otherwise every index is handled in
        // list order, so a repeated index is handled again.
        if (arrayIndexOperation.isSingleIndexOperation()) {
            handleArrayIndex(arrayIndexOperation.indexes().get(0), currentPath, model, ctx);
        } else {
            for (int idx : arrayIndexOperation.indexes()) {
                handleArrayIndex(idx, currentPath, model, ctx);
            }
        }
    }

    public void evaluateSliceOperation(String currentPath, PathRef pathRef, Object model, EvaluationContextImpl ctx) {
        if (!checkArrayModel(currentPath, model, ctx)) {
            return;
        }
        switch (arraySliceOperation.operation()) {
            case SLICE_FROM:
                sliceFrom(arraySliceOperation, currentPath, pathRef, model, ctx);
                break;
            case SLICE_BETWEEN:
                sliceBetween(arraySliceOperation, currentPath, pathRef, model, ctx);
                break;
            case SLICE_TO:
                sliceTo(arraySliceOperation, currentPath, pathRef, model, ctx);
                break;
        }
    }

    /**
     * Negative starts count back from the length and are then clamped at 0. On length 5, from -2
     * becomes 3 and visits 3 and 4, while from -10 becomes -5, is clamped to 0 and visits all
     * five.
     */
    public void sliceFrom(ArraySliceOperation operation,
                          String currentPath,
                          PathRef pathRef,
                          Object model,
                          EvaluationContextImpl ctx) {
        int length = ctx.jsonProvider().length(model);

        int from = operation.from();
        if (from < 0) {
            from = length + from;
        }
        from = Math.max(0, from);

        logger.debug("Slice from index on array with length: {}. From index: {} to: {}. Input: {}",
                length, from, length - 1, toString());

        // Nothing is visited for an empty array or a start at or past the end, for example from 7
        // on length 5.
        if (length == 0 || from >= length) {
            return;
        }

        for (int i = from; i < length; i++) {
            handleArrayIndex(i, currentPath, model, ctx);
        }
    }

    /**
     * Only the end is clamped to the length. From 1 to 10 on length 4 becomes 1 to 4 and visits 1,
     * 2 and 3; a start at or past the clamped end visits nothing.
     */
    public void sliceBetween(ArraySliceOperation operation,
                             String currentPath,
                             PathRef pathRef,
                             Object model,
                             EvaluationContextImpl ctx) {
        int length = ctx.jsonProvider().length(model);

        int from = operation.from();

        int to = operation.to();
        to = Math.min(length, to);

        if (from >= to || length == 0) {
            return;
        }

        logger.debug("Slice between indexes on array with length: {}. From index: {} to: {}. Input: {}",
                length, from, to, toString());

        for (int i = from; i < to; i++) {
            handleArrayIndex(i, currentPath, model, ctx);
        }
    }

    /**
     * The start is fixed at 0 and a negative end counts back from the length, so to -1 on length 5
     * becomes 4 and visits 0 through 3.
     */
    public void sliceTo(ArraySliceOperation operation,
                        String currentPath,
                        PathRef pathRef,
                        Object model,
                        EvaluationContextImpl ctx) {
        int length = ctx.jsonProvider().length(model);
        if (length == 0) {
            return;
        }

        int from = 0;

        int to = operation.to();
        if (to < 0) {
            to = length + to;
        }
        // An end that is still negative after adjustment, such as -10 on length 5 giving -5,
        // leaves the loop below empty.
        to = Math.min(length, to);

        logger.debug("Slice to index on array with length: {}. From index: 0 to: {}. Input: {}",
                length, to, toString());

        for (int i = from; i < to; i++) {
            handleArrayIndex(i, currentPath, model, ctx);
        }
    }

    @Override
    public String getPathFragment() {
        return arrayIndexOperation != null?
                this.arrayIndexOperation.toString() : this.arraySliceOperation.toString();
    }

    /**
     * Only a single explicit index selects at most one element, so slices and multi-index lists
     * report indefinite.
     */
    @Override
    public boolean isTokenDefinite() {
        if (arrayIndexOperation != null) {
            return arrayIndexOperation.isSingleIndexOperation();
        } else {
            return false;
        }
    }

    /**
     * Returns true only for a non-null array model. Otherwise it throws PathNotFoundException when
     * isUpstreamDefinite() is true, and returns false so callers skip this token without a result.
     */
    protected boolean checkArrayModel(String currentPath, Object model, EvaluationContextImpl ctx) {
        if (model == null) {
            if (isUpstreamDefinite()) {
                throw new PathNotFoundException("The path " + currentPath + " is null");
            }
            return false;
        }

        if (!ctx.jsonProvider().isArray(model)) {
            if (isUpstreamDefinite()) {
                throw new PathNotFoundException(String.format("Filter: %s can only be applied to arrays. Current context is: %s", toString(), model));
            }
            return false;
        }
        return true;
    }

}
