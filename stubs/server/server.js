// Stand-in for the app's server (/api/apps/stt/sp_getdata) and its audio host
// (/data/Abdul_Basit_Mujawwad_128kbps/SSSAAA.mp3), with the Quran data of the npm package
// quran-json. It answers whatever host is asked: the app's hosts reach it through Java's
// http.proxyHost/http.proxyPort settings, so a request's target may be an absolute URL.
const http = require('http');
const { normalize } = require('arabic-text-normalizer');

const PORT = Number(process.env.PORT || 8787);
const LANGUAGES = {
  bn: 'Bangla', en: 'English', es: 'Spanish', fr: 'French', id: 'Indonesian',
  ru: 'Russian', sv: 'Swedish', tr: 'Turkish', ur: 'Urdu', zh: 'Chinese',
};

// Arabic reduced to what speech and the keyboard agree on with the Quran's spelling: no
// diacritics or Quranic marks, and no alef of any form, since the Quran writes many alefs as a
// superscript alef that plain Arabic spells out (ٱلۡكِتَٰبُ, الكتاب).
function plainArabic(text) {
  return normalize(text.replace(/\u0670/g, '')).replace(/[اأإآٱ]/g, '');
}

const chapters = require('quran-json/dist/quran.json');
const plainTexts = chapters.map((chapter) => chapter.verses.map((verse) => plainArabic(verse.text)));
const translations = {};
for (const [code, name] of Object.entries(LANGUAGES)) {
  translations[name] = require(`quran-json/dist/quran_${code}.json`)
    .map((chapter) => chapter.verses.map((verse) => verse.translation));
}

function row(chapter, verse, language) {
  return {
    sura: String(chapter.id),
    aya: String(verse.id),
    text: verse.text,
    translation: translations[language][chapter.id - 1][verse.id - 1],
    makkimadani: chapter.type === 'meccan' ? '1' : '2',
    suraName: chapter.name,
    suranameenglish: chapter.transliteration,
  };
}

function answer(request) {
  const language = request.Language;
  const needsLanguage = request.Mode === 'SEARCHQURAN' || request.Mode === 'FULLSURA';
  if (needsLanguage && !translations[language]) {
    return { status: false, message: `Unknown language: ${language}` };
  }
  switch (request.Mode) {
    case 'QURANLANGUAGELIST':
      return { status: true, data: Object.values(LANGUAGES).map((name) => ({ id: name, language: name })) };
    case 'SURAINDEX':
      return {
        status: true,
        data: chapters.map((chapter) => ({
          surano: String(chapter.id),
          suraname: chapter.name,
          suranameenglish: chapter.transliteration,
          makkimadani: chapter.type === 'meccan' ? '1' : '2',
        })),
      };
    case 'FULLSURA': {
      const chapter = chapters[Number(request.SuraNo) - 1];
      if (!chapter || !/^\d+$/.test(String(request.SuraNo))) {
        return { status: false, message: `Unknown surah: ${request.SuraNo}` };
      }
      return { status: true, data: chapter.verses.map((verse) => row(chapter, verse, language)) };
    }
    case 'SEARCHQURAN': {
      const query = String(((request.parajsonstring || [])[0] || {}).ayat || '').trim();
      if (!query) {
        return { status: false, message: 'Nothing to search for' };
      }
      const plainQuery = plainArabic(query);
      const lowerQuery = query.toLowerCase();
      const data = [];
      chapters.forEach((chapter, c) => chapter.verses.forEach((verse, v) => {
        if ((plainQuery && plainTexts[c][v].includes(plainQuery))
            || translations[language][c][v].toLowerCase().includes(lowerQuery)) {
          data.push(row(chapter, verse, language));
        }
      }));
      return { status: true, data };
    }
    default:
      return { status: false, message: `Unknown Mode: ${request.Mode}` };
  }
}

// A few silent MPEG-1 Layer III frames (128 kbps, 44.1 kHz, stereo): a header, then zeros.
function silentMp3(frames) {
  const frameLength = Math.floor((144 * 128000) / 44100);
  const audio = Buffer.alloc(frameLength * frames);
  for (let i = 0; i < frames; i++) {
    audio.set([0xff, 0xfb, 0x90, 0x00], i * frameLength);
  }
  return audio;
}

function send(response, code, type, body) {
  response.writeHead(code, { 'Content-Type': type, 'Content-Length': Buffer.byteLength(body) });
  response.end(body);
}

const server = http.createServer((request, response) => {
  const path = new URL(request.url, 'http://localhost').pathname;
  const audio = path.match(/^\/data\/Abdul_Basit_Mujawwad_128kbps\/(\d{3})(\d{3})\.mp3$/);
  if (request.method === 'GET' && audio) {
    const chapter = chapters[Number(audio[1]) - 1];
    const found = chapter && Number(audio[2]) >= 1 && Number(audio[2]) <= chapter.verses.length;
    console.log(`GET ${request.url} ${found ? 200 : 404}`);
    return found ? send(response, 200, 'audio/mpeg', silentMp3(10)) : send(response, 404, 'text/plain', 'Not found');
  }
  if (request.method !== 'POST' || !path.endsWith('/api/apps/stt/sp_getdata')) {
    return send(response, 404, 'text/plain', 'Not found');
  }
  let body = '';
  request.setEncoding('utf8');
  request.on('data', (chunk) => { body += chunk; });
  request.on('end', () => {
    let reply;
    try {
      reply = answer(JSON.parse(body));
    } catch (e) {
      reply = { status: false, message: `Bad request: ${e.message}` };
    }
    console.log(`POST ${request.url} ${body} -> ${reply.status ? `${reply.data.length} rows` : reply.message}`);
    send(response, 200, 'application/json; charset=utf-8', JSON.stringify(reply));
  });
});

server.listen(PORT, '127.0.0.1', () => console.log(`Listening on 127.0.0.1:${PORT}`));
