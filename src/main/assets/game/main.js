// game code, version 1
console.log('game version 1');
