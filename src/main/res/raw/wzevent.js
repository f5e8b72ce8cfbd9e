/*
 * wzevent.js - entry points the host calls: APP_START(), execAtEachSeconds(n),
 * NEW_EVENT(name, args) and isAlive(). Scenario rules register with $evt.on(name, handler).
 */
var $evt = { handlers: {}, tickHandlers: [] };

$evt.on = function (eventName, handler) {
    if (!$evt.handlers[eventName]) {
        $evt.handlers[eventName] = [];
    }
    $evt.handlers[eventName].push(handler);
};

$evt.onEachSecond = function (handler) {
    $evt.tickHandlers.push(handler);
};

$evt.fire = function (eventName, args) {
    var handlers = $evt.handlers[eventName];
    var i;
    if (!handlers) {
        log_d("no rule for event " + eventName);
        return;
    }
    for (i = 0; i < handlers.length; i++) {
        handlers[i](args || {});
    }
};

function APP_START() {
    $ctx.started = true;
    log_i("rules started");
}

function execAtEachSeconds(count) {
    var i;
    $ctx.seconds = count;
    for (i = 0; i < $evt.tickHandlers.length; i++) {
        $evt.tickHandlers[i](count);
    }
}

function NEW_EVENT(eventName, args) {
    log_d("event " + eventName + " " + JSON.stringify(args));
    $evt.fire(eventName, args);
}

function isAlive() {
    return $ctx.started;
}
