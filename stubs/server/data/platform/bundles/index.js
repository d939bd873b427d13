// Weex page bundle served by the stand-in; the Weex stand-in fetches it and renders nothing.
define('@weex-component/index', function (require, exports, module) {
  module.exports = { data: function () { return { title: 'index' } } }
})
bootstrap('@weex-component/index')
