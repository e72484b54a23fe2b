// Stand-in for the app's message server (services/server.php), which cannot be had here.
// A small working replacement written from the app's callers (SendRequest, server_details):
//   node stubs/server.js <port> <messages file>
// listens on 127.0.0.1; the app reaches it through the JVM settings http.proxyHost/http.proxyPort.
// The messages file is a JSON array of messages, read again on every request.
// get_msg answers all of them, get_notify those with an id above req_data.msg_id,
// suggestion_msg appends {msg_id, suggestion_msg} as a JSON line to suggestions.jsonl beside it.
'use strict';
const http = require('http');
const fs = require('fs');
const path = require('path');

const port = Number(process.argv[2]);
const messagesFile = process.argv[3];
const suggestionsFile = path.join(path.dirname(messagesFile), 'suggestions.jsonl');

function answer(token, messages) {
	const res_data = {};
	messages.forEach((msg, i) => { res_data['messege' + (i + 1)] = msg; });
	return { token: { token_id: token.token_id, token_type: token.token_type },
		res_status: { msg_count: messages.length }, res_data: res_data };
}

function handle(accessToken, body) {
	const [token, req_data] = JSON.parse(body);
	if (typeof token !== 'object' || typeof req_data !== 'object' || !token || !req_data) throw new Error('not [token, req_data]');
	const messages = () => JSON.parse(fs.readFileSync(messagesFile, 'utf8'));
	switch (accessToken) {
	case 'get_msg':
		return answer(token, messages());
	case 'get_notify':
		return answer(token, messages().filter((msg) => Number(msg.id) > Number(req_data.msg_id)));
	case 'suggestion_msg': {
		const line = JSON.stringify({ msg_id: req_data.msg_id, suggestion_msg: req_data.suggestion_msg });
		fs.appendFileSync(suggestionsFile, line + '\n');
		console.log('suggestion ' + line);
		return { token: { token_id: token.token_id, token_type: token.token_type }, res_data: {} };
	}
	default:
		throw new Error('unknown access_token ' + accessToken);
	}
}

http.createServer((req, res) => {
	let body = '';
	req.on('data', (chunk) => { body += chunk; });
	req.on('end', () => {
		const accessToken = new URL(req.url, 'http://localhost').searchParams.get('access_token');
		try {
			const out = JSON.stringify(handle(accessToken, body));
			res.writeHead(200, { 'Content-Type': 'application/json' });
			res.end(out);
		} catch (e) {
			console.log('400 ' + accessToken + ': ' + e.message);
			res.writeHead(400);
			res.end(e.message);
		}
	});
}).listen(port, '127.0.0.1', () => console.log('listening on 127.0.0.1:' + port));
