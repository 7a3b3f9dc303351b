# The app's segmentation models (portrait, sky, object) in their plainest working form: the mask is
# the mean of the three colour channels. Run from the project's root; writes src/main/assets/*.ort.
import shutil
import onnx
import onnxruntime
from onnx import helper, TensorProto
image = helper.make_tensor_value_info("image", TensorProto.FLOAT, [1, 3, "h", "w"])
mask = helper.make_tensor_value_info("mask", TensorProto.FLOAT, [1, 1, "h", "w"])
node = helper.make_node("ReduceMean", ["image"], ["mask"], axes=[1], keepdims=1)
model = helper.make_model(helper.make_graph([node], "mean", [image], [mask]), opset_imports=[helper.make_opsetid("", 13)])
model.ir_version = 8
onnx.save(model, "mean.onnx")
options = onnxruntime.SessionOptions()
options.graph_optimization_level = onnxruntime.GraphOptimizationLevel.ORT_ENABLE_BASIC  # no optimization of this machine's own
options.optimized_model_filepath = "src/main/assets/sky.ort"  # the .ort name saves it in ORT format
onnxruntime.InferenceSession("mean.onnx", options)
for name in ("portrait", "object"):
    shutil.copy("src/main/assets/sky.ort", "src/main/assets/" + name + ".ort")
