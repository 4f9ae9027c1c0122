// Stand-in for the app's bundled local server: a small node HTTP server on 127.0.0.1 at a free port
// that prints its URL and serves the files of its own folder (the query string is ignored); DELETE
// removes a file, as the app does with an exported source.
const http = require("http");
const fs = require("fs");
const path = require("path");

const root = __dirname;
const server = http.createServer((req, res) => {
  const name = decodeURIComponent(new URL(req.url, "http://127.0.0.1").pathname);
  const file = path.join(root, name);
  if (!file.startsWith(root + path.sep)) {
    res.writeHead(403).end();
    return;
  }
  if (req.method === "DELETE") {
    fs.unlink(file, (error) => res.writeHead(error ? 404 : 204).end());
    return;
  }
  fs.stat(file, (error, stat) => {
    if (error || !stat.isFile()) {
      res.writeHead(404).end("not found");
      return;
    }
    res.writeHead(200, { "Content-Length": stat.size });
    fs.createReadStream(file).pipe(res);
  });
});
server.listen(0, "127.0.0.1", () => {
  console.log("Server listening on http://127.0.0.1:" + server.address().port + "/");
});
