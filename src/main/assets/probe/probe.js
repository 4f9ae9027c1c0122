// The probe extension's content script on the local server's pages. It connects the app's native
// app "toonflow" (the app's probe port), forwards the page's probe result on that port, sends the
// page's export requests as native messages, and hands what the app posts on the port (an export's
// outcome) back to the page. The page talks to it with window.postMessage.
"use strict";
const port = browser.runtime.connectNative("toonflow");
port.onMessage.addListener((message) => window.postMessage(message, location.origin));
window.addEventListener("message", (event) => {
  const message = event.data;
  if (event.source !== window || !message) {
    return;
  }
  if (message.type === "probe") {
    port.postMessage(message);
  } else if (message.type === "export" && message.url) {
    // An outcome handed back above has no url, so it is not sent again.
    browser.runtime.sendNativeMessage("toonflow", message);
  }
});
